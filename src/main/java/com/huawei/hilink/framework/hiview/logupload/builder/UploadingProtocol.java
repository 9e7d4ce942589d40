/*
 * Holds an ordered list of upload actions and runs them one after another against the same task,
 * stopping at the first failure.
 */
package com.huawei.hilink.framework.hiview.logupload.builder;

import com.huawei.hilink.framework.hiview.logupload.LogUploadInfo;
import com.huawei.hilink.framework.hiview.logupload.action.Action;

import java.util.ArrayList;

/**
 * 上传协议
 */
public class UploadingProtocol {
    /**
     * Protocol包含Action列表
     */
    public ArrayList<Action> actions = new ArrayList<Action>(10);

    /**
     * 添加Action
     *
     * @param action 具体Action操作
     */
    public void addAction(Action action) {
        actions.add(action);
    }

    /**
     * 执行Action，内部有失败中断策略
     *
     * @param logUploadInfo 上传任务信息
     * @return int 执行结果信息返回
     */
    public int start(LogUploadInfo logUploadInfo) {
        int result = 0;
        for (Action action : actions) {
            if (action == null) {
                continue;
            }
            // Stops at the first nonzero result and returns it; if the second of four actions
            // returns 5, the last two never run. Null entries are skipped, and an empty list
            // returns 0.
            result = action.execute(logUploadInfo);
            if (result != 0) {
                // 执行失败不执行下一个操作
                break;
            }
        }
        return result;
    }
}
