package ru.fenberex.handspin.spinner;

import com.badlogic.gdx.Gdx;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Содержит данные о всех спиннерах и обеспечивает инициализацию спиннеров.
 * Содержит все данные в Map.
 * Ключем является id спина.
 */
public class SpinPool{

    /**
     * Not instantiable; the pool is used only through its static method.
     */
    private SpinPool(){}

    /**
     * The TypeToken keeps the generic Map key and value types that erasure would drop, so JSON
     * object keys are parsed as Integer.
     */
    private static Type type = new TypeToken<Map<Integer, ConcreteSpin>>(){}.getType();      // тип сущности для Gson

    /**
     * Возвращает коллекцию всех спинов из пула.
     * @param jsonFile путь к файлу, относительно приложения
     * @return коллекция всех спинов из пула
     * @throws IOException - файл по пути не найден
     */

    public static Map<Integer, AbstractSpin> get(String jsonFile) throws IOException {

        // A missing file is reported as a checked IOException with no message, before any reader
        // is opened.
        if(!Gdx.files.internal(jsonFile).exists()) throw new IOException();

        Gson gson = new GsonBuilder().create();
        try (Reader reader = Gdx.files.internal(jsonFile).reader()) {
            // Values are filled from the SerializedName fields; the map key is the only place the
            // JSON gives an id, so it is copied into each spin.
            Map<Integer, AbstractSpin> spins = gson.fromJson(reader, type);
            for (Map.Entry<Integer, AbstractSpin> entry : spins.entrySet()) entry.getValue().id = entry.getKey();
            return spins;                                                   // возвращаем коллекцию спинов
        }
    }

    /**
     * Конкретный спиннер
     */

    private class ConcreteSpin extends AbstractSpin{

        /**
         * Создать конкретный спиннер с параметрами
         * @param id - id
         * @param texture - путь к основной текстуре
         * @param boost - коэф скорости спиннера
         * @param max - максимальная скорость спина
         * @param cost - базовая стоимость спина
         */
        public ConcreteSpin(int id, String texture, float boost, float max, long cost) {
            super(id, texture, boost, max, cost);
        }
    }
}
