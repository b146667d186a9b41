/*
 * Maps QuestionLayout to and from an Int column for greenDAO; a null layout is stored as DEFAULT's
 * value, and stored ints are turned back through QuestionLayout.getType.
 */
package com.pribelio.widget.question.constants

import org.greenrobot.greendao.converter.PropertyConverter

/**布局转换
 *
 */
class QuestionLayoutConverter : PropertyConverter<QuestionLayout, Int> {
    override fun convertToDatabaseValue(entityProperty: QuestionLayout?): Int {
        return entityProperty?.value ?: QuestionLayout.DEFAULT.value
    }

    override fun convertToEntityProperty(databaseValue: Int?): QuestionLayout {
        return QuestionLayout.getType(databaseValue)
    }
}
