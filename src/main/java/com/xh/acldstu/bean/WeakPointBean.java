package com.xh.acldstu.bean;

/**
 * One of a student's weak knowledge nodes (/api/v1/students/{id}/kg/nodes/), as SourceReportModelImpl
 * parses them; no caller reads its fields.
 */
public class WeakPointBean {
}
