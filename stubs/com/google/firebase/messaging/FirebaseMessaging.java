/*
 * Stand-in for the Firebase Cloud Messaging client (firebase-messaging 9.8.0, which
 * aerogear-android-push needs, is not served, and FCM cannot be reached here). It keeps the topics
 * aerogear subscribes to, and deliverMessage is the way a pushed message arrives: it hands the
 * payload to aerogear's RegistrarManager.notifyHandlers with the default handler named in the
 * manifest, as aerogear's FCM message receiver does when FCM delivers a message.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.jboss.aerogear.android.unifiedpush.MessageHandler;
import org.jboss.aerogear.android.unifiedpush.RegistrarManager;

import java.util.Set;
import java.util.TreeSet;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new TreeSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }

    public static void deliverMessage(Context context, Bundle payload) throws Exception {
        Context app = context.getApplicationContext();
        Bundle metaData = app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        String handlerClass = metaData != null ? metaData.getString("DEFAULT_MESSAGE_HANDLER_KEY") : null;
        MessageHandler defaultHandler = handlerClass != null
                ? (MessageHandler) Class.forName(handlerClass).getDeclaredConstructor().newInstance() : null;
        RegistrarManager.notifyHandlers(app, payload, defaultHandler);
    }
}
