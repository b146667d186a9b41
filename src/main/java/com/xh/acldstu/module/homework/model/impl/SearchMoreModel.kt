/*
 * Adds no behaviour; all search logic comes from SearchModelImpl.
 */
package com.xh.acldstu.module.homework.model.impl

import com.xh.acldstu.module.homework.model.ISearchMoreModel

class SearchMoreModel : SearchModelImpl(), ISearchMoreModel {
}
