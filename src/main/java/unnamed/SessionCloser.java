/*
 * Completion listener that, whatever the success flag, runs the task runner, releases the ad web
 * view and then stops its web view client, in that order.
 */
package unnamed;

public final class SessionCloser implements CompletionListener {
    public final AdWebView sessionController;
    public final TaskRunner taskRunner;

    public SessionCloser(TaskRunner taskRunner, AdWebView sessionController) {
        this.taskRunner = taskRunner;
        this.sessionController = sessionController;
    }

    @Override
    public final void onComplete(boolean success) {
        taskRunner.execute();
        sessionController.release();
        sessionController.getWebViewClient().stop();
    }
}
