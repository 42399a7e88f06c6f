/*
 * Small working replacement of the Leonids particle library (not served by any registry here),
 * with the members the app calls: emits particles of one drawable from a point at a rate, each with
 * a random speed and angle in the given ranges, moves them every frame, applies the alpha modifiers
 * and draws them in a view over the activity's content. Particles expire after their time to live;
 * cancel stops the emission and removes the view.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.plattysoft.leonids.modifiers.AlphaModifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {

    private static final long FRAME_MILLIS = 16;

    private static class Particle {
        float x;
        float y;
        float speedX;
        float speedY;
        long bornAt;
        int alpha = 255;
    }

    private final Activity activity;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final List<AlphaModifier> modifiers = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float minSpeed;
    private float maxSpeed;
    private int minAngle;
    private int maxAngle;
    private int emitterX;
    private int emitterY;
    private int particlesPerSecond;
    private long emitStart;
    private int emitted;
    private ParticleView view;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            update(SystemClock.uptimeMillis());
            if (running) {
                handler.postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public ParticleSystem(Activity activity, int maxParticles, int drawableResourceId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawable = activity.getResources().getDrawable(drawableResourceId);
        this.timeToLive = timeToLive;
    }

    /**
     * @param minSpeed pixels per millisecond, scaled by the screen density as dp
     * @param minAngle degrees clockwise from 3 o'clock
     */
    public ParticleSystem setSpeedModuleAndAngleRange(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        float density = activity.getResources().getDisplayMetrics().density;
        this.minSpeed = minSpeed * density;
        this.maxSpeed = maxSpeed * density;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    public ParticleSystem addModifier(AlphaModifier modifier) {
        modifiers.add(modifier);
        return this;
    }

    /**
     * Emits continuously from (x, y) in window coordinates until cancel.
     */
    public void emit(int x, int y, int particlesPerSecond) {
        emitterX = x;
        emitterY = y;
        this.particlesPerSecond = particlesPerSecond;
        emitStart = SystemClock.uptimeMillis();
        emitted = 0;
        ViewGroup content = activity.findViewById(android.R.id.content);
        view = new ParticleView(activity);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        running = true;
        handler.post(frame);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(frame);
        particles.clear();
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    private void update(long now) {
        long due = (now - emitStart) * particlesPerSecond / 1000;
        while (emitted < due && particles.size() < maxParticles) {
            particles.add(createParticle(now));
            emitted++;
        }
        emitted = (int) Math.max(emitted, due);
        for (Iterator<Particle> it = particles.iterator(); it.hasNext(); ) {
            Particle p = it.next();
            long age = now - p.bornAt;
            if (age > timeToLive) {
                it.remove();
                continue;
            }
            // Each frame moves a particle by a fixed 16 ms of its speed, however much time really
            // passed, unlike Leonids, which places each particle from its speed and its actual
            // age.
            p.x += p.speedX * FRAME_MILLIS;
            p.y += p.speedY * FRAME_MILLIS;
            p.alpha = 255;
            for (AlphaModifier modifier : modifiers) {
                p.alpha = modifier.alphaAt(age);
            }
        }
        if (view != null) {
            view.invalidate();
        }
    }

    private Particle createParticle(long now) {
        Particle p = new Particle();
        int[] location = new int[2];
        if (view != null) {
            view.getLocationInWindow(location);
        }
        p.x = emitterX - location[0];
        p.y = emitterY - location[1];
        double speed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed);
        double angle = Math.toRadians(minAngle + random.nextInt(Math.max(1, maxAngle - minAngle + 1)));
        p.speedX = (float) (speed * Math.cos(angle));
        p.speedY = (float) (speed * Math.sin(angle));
        p.bornAt = now;
        return p;
    }

    private class ParticleView extends View {

        ParticleView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int halfWidth = drawable.getIntrinsicWidth() / 2;
            int halfHeight = drawable.getIntrinsicHeight() / 2;
            for (Particle p : particles) {
                drawable.setBounds((int) p.x - halfWidth, (int) p.y - halfHeight, (int) p.x + halfWidth, (int) p.y + halfHeight);
                drawable.setAlpha(p.alpha);
                drawable.draw(canvas);
            }
        }
    }
}
