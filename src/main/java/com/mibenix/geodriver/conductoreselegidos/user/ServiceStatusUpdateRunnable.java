package com.mibenix.geodriver.conductoreselegidos.user;

class ServiceStatusUpdateRunnable implements Runnable {
    final StatusResponseHandler responseHandler;

    ServiceStatusUpdateRunnable(StatusResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        // Runs on the UI thread only after saveTaxiServiceResponse has stored the response.
        responseHandler.task.activity.refreshServiceState();
    }
}
