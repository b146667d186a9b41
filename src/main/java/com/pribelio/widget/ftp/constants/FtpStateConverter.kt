/*
 * Lets greenDAO store FtpState as its integer value and read it back through FtpState.getType. A
 * null state is written as null.
 */
package com.pribelio.widget.ftp.constants

import org.greenrobot.greendao.converter.PropertyConverter

class FtpStateConverter : PropertyConverter<FtpState, Int> {
    override fun convertToEntityProperty(databaseValue: Int?): FtpState {
        return FtpState.getType(databaseValue)
    }

    override fun convertToDatabaseValue(entityProperty: FtpState?): Int? {
        return entityProperty?.value
    }
}
