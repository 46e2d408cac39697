/*
 * Callback contract: implementers receive enter and exit notifications without arguments.
 */
package app.webinar;

public interface WindowListener {
            void onWindowEnter();
            void onWindowExit();
        }
