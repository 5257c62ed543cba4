/*
 * Builds RPC service proxies for one gateway URL and uses them to upload data reports and log
 * text. The instance is created once per process: the first getInstance call's context and URL
 * build it, and later calls reuse it. reportData starts a DataReportTask on a new thread and polls
 * that task's result. The task also stores each outcome through setLastResult in the static
 * lastResult field. reportData falls back to that field when no data service proxy exists.
 */
package com.alipay.sdk.log;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.DefaultRpcFactory;
import com.alipay.android.phone.mrpc.core.RpcConfig;
import com.alipay.android.phone.mrpc.core.RpcFactory;
import com.alipay.sdk.m.util.CommonUtils;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared reporting client. Each upload's result also goes to one static field, the last result.
 */
public class ReportClient implements Reporter {
    public RpcFactory factory;
    public BugTrackMessageService bugTrackService;
    public DataReportService dataReportService;
    public static ReportClient instance;
    public static DataReportResult lastResult;

    public ReportClient(Context context, String mrpcGwUrl) {
        this.factory = null;
        this.bugTrackService = null;
        this.dataReportService = null;
        RpcConfig config = new RpcConfig();
        config.setGwUrl(mrpcGwUrl);
        this.factory = new DefaultRpcFactory(context);
        this.bugTrackService = this.factory.getService(BugTrackMessageService.class, config);
        this.dataReportService = this.factory.getService(DataReportService.class, config);
    }

    /**
     * Locks on the class so that only one instance is ever built; the context and URL of every
     * later call are ignored.
     */
    public static ReportClient getInstance(Context context, String mrpcGwUrl) {
        ReportClient client;
        synchronized (ReportClient.class) {
            if (instance == null) {
                instance = new ReportClient(context, mrpcGwUrl);
            }
            client = instance;
        }
        return client;
    }

    @Override
    public DataReportResult reportData(DataReportRequest request) throws InterruptedException {
        if (request == null) {
            return null;
        }
        if (this.dataReportService != null) {
            DataReportTask task = new DataReportTask(this, request);
            Thread t = new Thread(task);
            t.start();
            // poll every 50 ms until this call's upload thread stores its result or the wait runs
            // out; another call's upload cannot end or answer this wait
            for (int timeout = 300000; task.result == null && timeout >= 0; timeout -= 50) {
                // The counter starts at 300000 and drops by 50 per sleep, so the wait lasts at
                // most about 6001 sleeps, roughly 300 seconds.
                Thread.sleep(50);
            }
            // This is null if the wait ran out first; the upload thread keeps running and may
            // still write lastResult afterwards.
            return task.result;
        }
        // No upload happens here; the caller gets whatever any earlier upload stored in the static
        // field, or null if none did.
        return getLastResult();
    }

    @Override
    public boolean logCollect(String logContent) throws JSONException {
        if (CommonUtils.isBlank(logContent)) {
            return false;
        }
        boolean flag = false;
        if (this.bugTrackService != null) {
            String result = null;
            try {
                result = this.bugTrackService.logCollect(CommonUtils.encode(logContent));
            } catch (Throwable th) {
                // a failed call leaves the result empty
            }
            // A blank or failed call gives false. A non-JSON reply makes the JSONObject
            // constructor throw JSONException, which the catch above does not cover.
            if (!CommonUtils.isBlank(result)) {
                JSONObject jObj = new JSONObject(result);
                // A missing "success" key makes get throw JSONException, and a value that is not a
                // Boolean throws ClassCastException.
                flag = ((Boolean) jObj.get("success")).booleanValue();
            }
        }
        return flag;
    }

    /**
     * Returns its argument so the caller can store it and pass it on in one step; all threads
     * share the one field, and the last write wins.
     */
    public static DataReportResult setLastResult(DataReportResult result) {
        lastResult = result;
        return result;
    }

    public static DataReportResult getLastResult() {
        return lastResult;
    }

    public static DataReportService getDataReportService(ReportClient client) {
        return client.dataReportService;
    }
}
