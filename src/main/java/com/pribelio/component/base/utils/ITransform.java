/*
 * Lets an item supply a key of type T by which items can be grouped.
 */
package com.pribelio.component.base.utils;

/**
 * 可按键分组的数据
 */
public interface ITransform<T> {
    T getTransformKey();
}
