package com.mibenix.geodriver.conductoreselegidos.user;

/**
 * Runnable that turns off the progress indicator of the activity held by the response handler.
 */
class DelayedHideProgressTask implements Runnable
{
    final ScheduledServiceResponseHandler2 owner;

    DelayedHideProgressTask(ScheduledServiceResponseHandler2 owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        ConfirmScheduledServiceFullFormActivity.access$500(owner.activity, false);
    }
}
