/*
 * Contract for handling one Event. execute performs the request through a RestClient and returns a
 * string response, and prepare, onSuccess, onFailure and release are per-event hooks.
 */
package com.huawei.wisefunction.workflow;

import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.wisefunction.engine.Event;

import java.io.IOException;

// Event Workflow定义
public interface EventWorkflow {
    Response<String> execute(Event event, RestClient restClient) throws IOException;

    void prepare(Event event);

    void onSuccess(Event event);

    void onFailure(Event event);

    void release(Event event);

}
