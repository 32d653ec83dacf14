package ru.fenberex.handspin.spinner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.google.gson.annotations.SerializedName;

/**
 * Абстрактный класс спиннера.
 */
public abstract class AbstractSpin implements ISpin{

    /**
     * Marked transient, so Gson neither reads nor writes it; the constructor or SpinPool sets it.
     */
    transient int id;                           // id спиннера

    @SerializedName("texturePath")                      // путь к текстуре спиннера
    private String texturePath;
    @SerializedName("boost")
    private float boost;
    @SerializedName("max")
    private float max;
    @SerializedName("cost")
    private long cost;



    /**
     * Transient and built lazily by getSprite, so it is never part of the JSON.
     */
    private transient Sprite sprite;                    // "основная" текстура спиннера

    /**
     * No constructor parameter sets this; it comes only from JSON through Gson and stays 0 if
     * absent.
     */
    @SerializedName("factor")
    private int factor;                                 // коэф спина на счетчик

    /**
     * Создать спиннер
     * @param id - id
     * @param texture - путь к основной текстуре
     * @param boost - коэф скорости спиннера
     * @param max - максимальная скорость спина
     * @param cost - базовая стоимость спина
     */
    public AbstractSpin(int id, String texture, float boost, float max, long cost){
        this.id = id;
        this.texturePath = texture;
        this.boost = boost;
        this.max = max;
        this.cost = cost;
    }

    @Override
    public boolean equals(Object obj) {
        // Spins are equal by id alone; a null or non-ISpin argument throws instead of returning
        // false.
        return this.id == ((ISpin)obj).getID();
    }

    @Override
    public String toString(){
        return String.format("{ id: %1$d, sprite: %2$s, boost: %3$f, max: %4$f, cost: %5$d }",
                this.id,this.texturePath,this.boost,this.max,this.cost);
    }

    @Override
    public Sprite getSprite() {
        // The texture loads on first call, which needs the GL context, so the first call must come
        // from the render thread.
        if(this.sprite == null) {
            this.sprite = new Sprite(new Texture(Gdx.files.internal(this.texturePath)));
            // Linear filtering keeps edges smooth while the sprite is rotated.
            this.sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        return this.sprite;
    }

    @Override
    public int getID() {
        return this.id;
    }

    @Override
    public float getBoost() {
        return this.boost;
    }

    @Override
    public float getMax() {
        return this.max;
    }

    @Override
    public long getCost() {
        return this.cost;
    }

    public int getFactor(){
        return this.factor;
}


}
