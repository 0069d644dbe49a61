/*
 * Wraps an Android Handler bound to the main thread's Looper, so anything posted through
 * getHandler() runs on the UI thread.
 */
package ecommerce.plobalapps.shopify.data;

import android.os.Handler;
import android.os.Looper;

public final class MainHandlerProvider {
  private final Handler handler;

  private MainHandlerProvider(Handler handler) {
    this.handler = handler;
  }

  public static MainHandlerProvider create() {
    return new MainHandlerProvider(new Handler(Looper.getMainLooper()));
  }

  public Handler getHandler() {
    return handler;
  }
}
