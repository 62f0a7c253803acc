/*
 * Wraps a TaskManager that open creates only on its first call, building it from the stored config
 * and then attaching the listeners. The other calls forward to that manager. While no manager
 * exists, before open or after close, they do nothing and return 60000. close releases the manager
 * and drops every reference the facade holds.
 */
package app.task;

import app.io.DownloadListener;
import app.io.DownloadTask;
import app.io.ProgressListener;
import app.io.TaskListener;

/**
 * 对 TaskManager 的一层封装
 */
public class TaskFacade {
    private TaskManager manager = null;
    private TaskConfig config = null;
    private TaskListener listener = null;
    private DownloadListener progressListener = null;

    public TaskFacade(TaskConfig _config, TaskListener _listener, DownloadListener _progressListener) {
        // 校验参数的合法性
        if (_config == null) {
            // With a null config every field stays null.
            return;
        }
        this.config = _config;
        this.listener = _listener;
        progressListener = _progressListener;
    }

    // type 为 0 时取消所有任务，否则取消指定任务
    public int execute(int type, int taskId) {
        int result = 60000;
        if (manager != null) {
            if (type == 0) {
                result = manager.cancelAll();
            } else {
                // Any nonzero type is passed on as the request type, so cancelTask looks it up
                // among both pending and running tasks.
                result = manager.cancelTask(type, taskId);
            }
        }

        return result;
    }

    public int executeWithCallback(int type, int taskId, ProgressListener listener) {
        int executeRet = 60000;
        if (manager != null) {
            // The type and id are also copied into startIndex and endIndex of the task parameters,
            // together with the per-call progress listener.
            DownloadTask taskParams = new DownloadTask();
            taskParams.startIndex = type;
            taskParams.endIndex = taskId;
            taskParams.listener = listener;
            executeRet = manager.submitTask(type, taskId, taskParams);
        }

        return executeRet;
    }

    // refresh 为 false 时提交任务，否则直接读取已有的信息
    public int executeOrCancel(int type, boolean refresh) {

        int ret = 60000;

        if (!refresh) {
            if (manager != null) {
                // The request is always submitted with id 0, so a second call with the same type
                // is rejected while the first is still pending or running.
                app.io.TaskConfig taskParams = new app.io.TaskConfig();
                taskParams.startIndex = type;
                ret = manager.submitTask(type, 0, taskParams);
            }
        } else {
            if (manager != null) {
                ret = manager.fetchInfo(type);
            }
        }

        return ret;
    }

    public void close() {
        if (manager != null) {
            manager.release();
            manager = null;
        }

        listener = null;
        progressListener = null;
        config = null;
    }

    public void open(String urlExtra) {
        if (manager == null) {
            // 首次打开时才创建 TaskManager
            manager = new TaskManager(config);
            manager.init(urlExtra);
        }

        // Listeners are set again on every call to open, even when the manager already existed.
        manager.setListener(listener);
        manager.setItemListener(progressListener);
    }

    /**
     * 提交类型为 105 的任务
     * @return 错误代码
     */
    public int stop() {
        int ret = 60000;
        if (manager != null) {
            app.io.TaskConfig taskParams = new app.io.TaskConfig();
            taskParams.listener = progressListener;
            taskParams.startIndex = 105;
            ret = manager.submitTask(105, 0, taskParams);
        }
        return ret;
    }
}
