/*
 * Marker view contract for the readme screen, adding nothing to the base activity view.
 */
package com.xh.acldstu.module.other.ui;

import com.pribelio.component.base.baseview.IBaseActView;

public interface IReadmeView extends IBaseActView {
}
