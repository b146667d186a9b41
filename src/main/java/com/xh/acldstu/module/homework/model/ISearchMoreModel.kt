package com.xh.acldstu.module.homework.model

/**
 * 更多搜索界面model
 *
 */
interface ISearchMoreModel {

}
