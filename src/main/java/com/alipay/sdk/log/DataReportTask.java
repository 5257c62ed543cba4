package com.alipay.sdk.log;

import com.alipay.sdk.m.util.CommonUtils;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Runs one data upload on its own thread and hands the outcome to its own result, where the
 * waiting caller polls for it, and to ReportClient's static last-result slot.
 */
public class DataReportTask implements Runnable
{
    public final ReportClient client;
    public final DataReportRequest request;
    public volatile DataReportResult result;
    
    public DataReportTask(final ReportClient client, final DataReportRequest request) {
        this.client = client;
        this.request = request;
    }
    
    @Override
    public void run() {
        try {
            final DataReportResult reportData = ReportClient.getDataReportService(this.client).reportData(this.request);
            this.result = ReportClient.setLastResult(reportData);
        }
        catch (Throwable t) {
            // Any failure still stores a non-null result, so the polling caller stops at once
            // instead of waiting out the full timeout.
            final DataReportResult failed = new DataReportResult();
            failed.success = false;
            failed.resultCode = "static data rpc upload error, " + CommonUtils.throwableToString(t);
            CommonUtils.throwableToString(t);
            this.result = ReportClient.setLastResult(failed);
        }
    }
}
