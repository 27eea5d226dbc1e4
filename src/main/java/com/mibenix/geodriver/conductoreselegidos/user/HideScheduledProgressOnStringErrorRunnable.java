/*
 * Posted by the handler's onFailure for an error body that is not JSON, right after creationFailed
 * is set. It reaches the form only through the handler's activity field.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

/**
 * Runnable that turns off the progress indicator of the activity held by the response handler.
 */
class HideScheduledProgressOnStringErrorRunnable implements Runnable
{
    final ConfirmScheduledServiceResponseHandler owner;

    HideScheduledProgressOnStringErrorRunnable(ConfirmScheduledServiceResponseHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        ConfirmScheduledServiceFullFormActivity.setLoading(owner.activity, false);
    }
}
