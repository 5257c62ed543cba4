/*
 * Holds one process-wide UploadService and the Reporter behind it. Both are created on the first
 * getInstance call with a non-null context. upload and logCollect use that static reporter, so
 * getInstance must run first.
 */
package com.alipay.sdk.upload;

import android.content.Context;

import com.alipay.sdk.log.ReportFactory;
import com.alipay.sdk.log.Reporter;
import com.alipay.sdk.module.report.ReportConverter;
import com.alipay.sdk.module.report.ReportData;
import com.alipay.sdk.module.report.ReportResponse;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import org.json.JSONException;

/**
 * 日志上报
 */
public class Uploader implements UploadService {
    public static UploadService instance;
    public static Reporter reporter;

    public static UploadService getInstance(Context context, String reportKey) {
        if (context == null) {
            return null;
        }
        // Later calls return the existing instance and ignore their context and reportKey.
        if (instance == null) {
            reporter = ReportFactory.getReportClient(context, reportKey);
            instance = new Uploader();
        }

        return instance;
    }


    @Override
    public ReportResponse upload(ReportData reportData) throws InterruptedException {
        DataReportRequest dataReportRequest = ReportConverter.toRequest(reportData);

        // The report data is converted to a request and sent through the reporter, and the reply
        // is converted back into a ReportResponse.
        return ReportConverter.toResponse(reporter.report(dataReportRequest));
    }

    @Override
    public boolean logCollect(String msg) throws JSONException {
        boolean b = reporter.logCollect(msg);
        return b;
    }

}
