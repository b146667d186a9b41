/*
 * Converts a List<Double> entity property to a JSON string column for greenDAO and back, using a
 * fresh Gson for each call; the TypeToken keeps the Double element type, so parsed numbers come
 * back as Double values in the list.
 */
package com.pribelio.component.base.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 描述：double类型List
 */
public class ListDoubleConvert implements PropertyConverter<List<Double>, String> {

    @Override
    public List<Double> convertToEntityProperty(String databaseValue) {
        AppMethodBeat.i(33251);
        List<Double> list = new Gson().fromJson(databaseValue, new TypeToken<List<Double>>() {
        }.getType());
        AppMethodBeat.o(33251);
        return list;
    }

    @Override
    public String convertToDatabaseValue(List<Double> entityProperty) {
        AppMethodBeat.i(33252);
        String json = new Gson().toJson(entityProperty);
        AppMethodBeat.o(33252);
        return json;
    }

}
