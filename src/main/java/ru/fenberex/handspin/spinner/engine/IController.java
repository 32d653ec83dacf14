package ru.fenberex.handspin.spinner.engine;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Интерфейс для взаимодействия с контроллером спина
 */
public interface IController {

    /**
     * update runs once per frame before draw, which expects an open batch.
     */
    void update(float delta);
    void draw(SpriteBatch batch, float delta);
}
