/*
 * Stores a List<Integer> entity property as a JSON text column for greenDAO and parses it back,
 * creating a new Gson on every call.
 */
package com.pribelio.component.base.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ListIntegerConvert implements PropertyConverter<List<Integer>, String> {
    @Override
    public List<Integer> convertToEntityProperty(String databaseValue) {
        AppMethodBeat.i(28319);
        // The anonymous TypeToken subclass captures List<Integer>, so JSON such as [1,2] is read
        // back with Integer elements.
        List<Integer> list = new Gson().fromJson(databaseValue, new TypeToken<List<Integer>>(){}.getType());
        AppMethodBeat.o(28319);
        return list;
    }

    @Override
    public String convertToDatabaseValue(List<Integer> entityProperty) {
        AppMethodBeat.i(28320);
        String json = new Gson().toJson(entityProperty);
        AppMethodBeat.o(28320);
        return json;
    }
}
