package ru.fenberex.handspin.spinner;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Интерфейс для реализации спинеров, для взаимодействия с спинерами.
 */
public interface ISpin {

    Sprite getSprite();
    
    /**
     * AbstractSpin.equals compares spins by this value alone.
     */
    int getID();
    float getBoost();
    float getMax();
    long getCost();
}
