/*
 * Exposes the report operations of the ReportStore singleton through its own singleton; each
 * method is synchronized on the facade and forwards the call and its result unchanged.
 */
package com.huawei.wisefunction.report;

public class ReportFacade {
    public static final ReportFacade instance = new ReportFacade();

    public static ReportFacade getInstance() {
        return instance;
    }

    public synchronized boolean saveReport(String jsonInfo) {
        return ReportStore.getInstance().saveReport(jsonInfo);
    }

    public synchronized String loadReport() {
        return ReportStore.getInstance().loadReport();
    }

    public synchronized boolean isJsonDataEmpty() {
        return ReportStore.getInstance().isJsonDataEmpty();
    }

    public synchronized boolean clearReport() {
        return ReportStore.getInstance().clearReport();
    }

    public synchronized boolean clearScenarios() {
        return ReportStore.getInstance().clearScenarios();
    }
}
