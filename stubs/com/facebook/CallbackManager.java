// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): plain classes with the
// members the SDK calls. Sign-in and share finish through an activity result, as on a device.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each activity result to the handler registered for its request code.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Registry();
        }
    }

    /** What a login or share does with its activity result. */
    interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    class Registry implements CallbackManager {
        private final Map<Integer, ResultHandler> handlers = new HashMap<>();

        public void register(int requestCode, ResultHandler handler) {
            handlers.put(requestCode, handler);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            ResultHandler handler = handlers.get(requestCode);
            if (handler != null) {
                handler.onResult(resultCode, data);
            }
            return handler != null;
        }
    }
}
