package ru.fenberex.handspin.spinner.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ru.fenberex.handspin.spinner.AbstractSpin;

/**
 * Контроллер спина.
 * Контоллер спина инкапсулирует в себе ссылки на пользовательский спин и сцену.
 * Предоставляет методы для обновления состояния спина.
 */
public class Controller implements InputProcessor, IController {

    private Stage stage;                 // сцена со спином и счетчиком
    private AbstractSpin spin;                             // ссылка на спин

    private long score;                         // счетчик спина

    private boolean beginCounter; //запущен ли отсчет оборота
    private int fact;//коэф спина на счетчик
    private float sumAngle;
    private boolean drag;                       // флаг способа обработки атрибутов
    private float rotation;                     // угол
    /**
     * Free-spin speed in degrees per update; negative means clockwise.
     */
    private float speed;
    private boolean lastDirClockwise;            //Последнее направлеине движения
    private Vector2 vectorF; //векторы рывка
private float touchTime;  //Время удержния
    private float beginAngle; //угол начального вектора

    private Vector2 beginDrag;                  // где началось перемещение пальца
    private Vector2 endDrag;                    // где закончился рывок
    private float lastRotation;
    /**
     * Sprite rotation at the end of the last drag; touchDragged subtracts it so the next drag
     * continues from there.
     */
    private float lastReleaseRotation;
    private final float ANTIFORCE=0.1f;

    /**
     * Создает контроллер с указанным спином.
     * @param spin спин для управления
     * @param stage сцена со спином
     */



    public Controller(AbstractSpin spin, Stage stage) {
        this.spin = spin;
        this.stage=stage;
        this.fact=spin.getFactor();
        this.spin.getSprite().setPosition(0,0);//Позиция спина

       this.rotation=0;

       this.beginCounter=false;//Изначально НЕ начинаем счетчик.
       this.endDrag = new Vector2();                // вектор рывка
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean result = true;
        // Only the first finger drives the spin; other pointers return false.
        if(pointer==0) {
            //обработчик событий начала движения


                this.drag = true;
                this.sumAngle = 0;
                this.beginDrag = new Vector2(screenX, screenY);

                // Measured from screen centre, like the drag angle in touchDragged.
                this.beginAngle = new Vector2(-Gdx.graphics.getWidth() / 2 + screenX, -Gdx.graphics.getHeight() / 2 + screenY).angle();

                this.vectorF = new Vector2(screenX, screenY);


        }else {
            result = false;
        }

        return result;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean result = true;
        if(pointer==0) {
            //обработчик событий конца движения
            this.sumAngle+=Math.abs(this.rotation - this.spin.getSprite().getRotation());
            this.drag = false;
            this.lastReleaseRotation=this.spin.getSprite().getRotation();
            // Total displacement since touchDown; its length sets the fling. Example: (30, 40)
            // gives 50, and boost 0.1 gives 5 degrees per update.
            this.endDrag = new Vector2(screenX- this.beginDrag.x, screenY -this.beginDrag.y);
            this.vectorF=new Vector2(screenX-this.vectorF.x, screenY-this.vectorF.y);


            // At or above max the release adds nothing, but one flick may still push past it: max
            // 20, speed 19, flick 5 gives 24.
            if(Math.abs(this.speed)<this.spin.getMax()){//НЕ разгоняться сильнее, чем позволяет максимальная скорость
                // Speed opposing the new drag direction is cancelled, not subtracted.
                if((!this.lastDirClockwise && speed<0)||(this.lastDirClockwise && speed>0)){//СОПРОТИВЛЕНИЕ,если направления не совпадают
                    this.speed=0;//сбрасываем ТОЛЬКО если массаж сразу пошел в другую сторону!!!
                }

                int dir; //Знак для дальнейшего умножения
                if(this.lastDirClockwise){//направление
                    dir=-1;//если По часовой
                }else{
                    dir=1;

                }



                // Holding 0.6 s or longer replaces the speed; quicker flicks add to it.
                if(this.touchTime>=0.6){
                    this.speed=(this.endDrag.len()*this.spin.getBoost()*dir);

                }else {
                     this.speed+=(this.endDrag.len()*this.spin.getBoost()*dir);

                }
            }
            this.touchTime=0;
        }else {
            result = false;
        }

        return result;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if(pointer==0) {
            //обработчик событий в процессе движения

                Vector2 vect = new Vector2(-Gdx.graphics.getWidth() / 2 + screenX, -Gdx.graphics.getHeight() / 2 + screenY);

                // Angle is measured from screen centre and negated because screen y grows
                // downward.
                this.rotation = this.beginAngle + (vect.angle() - Math.abs(this.lastReleaseRotation)) * -1;

                this.lastDirClockwise = this.rotation < this.spin.getSprite().getRotation();


                /**Насчет массажа*/
                this.sumAngle += Math.abs(this.rotation - this.spin.getSprite().getRotation());

        }
        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void update(float delta) {

        // Speeds within one degree snap to zero so the 0.1 decay cannot overshoot. Decay is per
        // update, not scaled by delta.
        if(this.speed<1&&this.speed>-1){
            this.speed=0;
        }else {
            if (speed > 0) {
                this.speed -= ANTIFORCE;
            } else if (speed < 0) {
                this.speed += ANTIFORCE;
            }
        }

        // While dragging the sprite follows the finger; speed applies only after release.
        if(this.drag){
            this.touchTime+=delta;
            this.spin.getSprite().setRotation(this.rotation);

        }else {
            this.spin.getSprite().rotate(this.speed);
        }

        this.rotateCounter();
    }


    @Override
    public void draw(SpriteBatch batch, float delta) {

// Recentred every frame from the viewport's world size, so resizes keep it centred.
this.spin.getSprite().setPosition((this.stage.getViewport().getWorldWidth() / 2)-(this.spin.getSprite().getWidth()/2),(this.stage.getViewport().getWorldHeight() / 2)-(this.spin.getSprite().getHeight()/2));

        this.spin.getSprite().draw(batch);
    }

    private void rotateCounter(){
        // The first call only records a start angle; a turn then counts when rotation moves 359
        // degrees from it or drag angle modulo 360 reaches 325.
        if(!this.beginCounter) {//Если счетчик НЕ запущен
            this.lastRotation=this.spin.getSprite().getRotation();//Текущая рпрстановка
            this.beginCounter=true;//Запускаем счетчик
        }else if(Math.abs(this.lastRotation-this.spin.getSprite().getRotation())>=359){//при наличии ПЕРЕКРЫТИЯ и "ноля"

            score+=fact;
            // The stage must hold a Label named "counter", or this throws.
            Label counter = this.stage.getRoot().findActor("counter");
            counter.setText(String.valueOf(score));
            this.beginCounter=false;
        }else if(this.sumAngle%360f>=325f){//Разворот более, чем на 325
            score+=fact;
            Label counter = this.stage.getRoot().findActor("counter");
            counter.setText(String.valueOf(score));
            this.beginCounter=false;
            this.sumAngle=0;
        }

    }

    /**
     * Each point is returned once; the score restarts from 0.
     */
    public long getScore() {
        long res=score;
        score=0;
        return res;
    }
}
