/*
 * Five menu type codes, 1 to 5, grouped as an IntDef so tools can check annotated ints. SOURCE
 * retention keeps the annotation out of compiled classes.
 */
package com.xh.acldstu.widget.dialogs.popup;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({TopicMenuType.MENU_DRAFT, TopicMenuType.MENU_ADD_AREA, TopicMenuType.MENU_SUBTRACT_AREA, TopicMenuType.MENU_SUSPENSION_JOIN, TopicMenuType.MENU_SUSPENSION_EXIT})
@Retention(RetentionPolicy.SOURCE)
public @interface TopicMenuType {
    int MENU_DRAFT = 1;
    int MENU_ADD_AREA = 2;
    int MENU_SUBTRACT_AREA = 3;
    int MENU_SUSPENSION_JOIN = 4;
    int MENU_SUSPENSION_EXIT = 5;
}
