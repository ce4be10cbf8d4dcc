// Stand-in for the Facebook SDK (not the vendor's code): hands an activity result to the
// handler registered for its request code (LoginManager registers the sign-in one).
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    interface Handler {
        void onActivityResult(int resultCode, Intent data);
    }

    class Factory {

        public static CallbackManager create() {
            return new Impl();
        }
    }

    class Impl implements CallbackManager {

        private final Map<Integer, Handler> mHandlers = new HashMap<>();

        public void register(int requestCode, Handler handler) {
            mHandlers.put(requestCode, handler);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Handler h = mHandlers.get(requestCode);
            if (h == null) return false;
            h.onActivityResult(resultCode, data);
            return true;
        }
    }
}
