/*
 * Holds three co-worker counts, kept as strings from the recv_count, accept_count and
 * work_time_count keys. An object can be created empty by the no-argument constructor or filled
 * through the three-value one. The inner Content class carries one such object under the key data
 * and is itself built from that object.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 工友信息（工作列表 “我的工友” 里面的信息）
 *
 */
public class WorkerInfo extends Data {

    /**
     * recv_count : 工作中
     * accept_count : 被录取人数
     * work_time_count : 工作时间
     */
    @SerializedName("recv_count")
    private String recv;
    @SerializedName("accept_count")
    private String accept;
    @SerializedName("work_time_count")
    private String worktime;

    /**
     * The parameter order is accept, recv, worktime, which differs from the order the fields are
     * declared in, so positional calls must follow this list.
     */
    public WorkerInfo(String accept, String recv, String worktime) {
        this.accept = accept;
        this.recv = recv;
        this.worktime = worktime;
    }

    public WorkerInfo() {
    }

    public String getAccept() {
        return accept;
    }

    public void setAccept(String accept) {
        this.accept = accept;
    }

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public String getRecv() {
        return recv;
    }

    public void setRecv(String recv) {
        this.recv = recv;
    }

    @Override
    public String toString() {
        return "WorkerInfo{" +
                "accept='" + accept + '\'' +
                ", worktime='" + worktime + '\'' +
                ", recv='" + recv + '\'' +
                '}';
    }

    public class Content {
        @SerializedName("data")
        private WorkerInfo data;

        public Content(WorkerInfo data) {
            this.data = data;
        }

        public WorkerInfo getData() {
            return data;
        }

        public void setData(WorkerInfo data) {
            this.data = data;
        }


    }
}
