package com.xh.acldstu.module.homework.model;

/**
 * Declares no methods, so implementing it adds no members.
 */
public interface IWrongTiKuModel {
}
