/*
 * Implements RecordStore by forwarding each call to a RecordDao created from the context.
 */
package com.alibaba.sdk.android.httpdns.b;

import android.content.Context;

import java.util.List;

class DefaultRecordStore implements RecordStore {
    private final RecordDao dao;

    public DefaultRecordStore(Context context) {
        this.dao = new RecordDao(context);
    }

    @Override // com.alibaba.sdk.android.httpdns.b.RecordStore
    public List<DnsRecord> getRecords() {
        return this.dao.getAll();
    }

    @Override // com.alibaba.sdk.android.httpdns.b.RecordStore
    public void addRecord(DnsRecord dnsRecord) {
        this.dao.insert(dnsRecord);
    }

    @Override // com.alibaba.sdk.android.httpdns.b.RecordStore
    public void removeRecord(DnsRecord dnsRecord) {
        // Only the record's type and host reach the DAO, so no other field of the record plays any
        // part in the delete.
        this.dao.delete(dnsRecord.type, dnsRecord.host);
    }
}
