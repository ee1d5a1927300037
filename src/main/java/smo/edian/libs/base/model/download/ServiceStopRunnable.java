/*
 * Clears the binder's tasks and unbinds all its connections once the service has no requests left.
 */
package smo.edian.libs.base.model.download;

class ServiceStopRunnable implements Runnable {
    final DownloadService service;

    ServiceStopRunnable(DownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.binder.clearTasks();
        // Unbinds through the application context, the one startDownload bound with.
        service.binder.unbindAll(service.getApplicationContext());

    }
}
