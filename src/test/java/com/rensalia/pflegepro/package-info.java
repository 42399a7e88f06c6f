/**
 * The application is created on first use, so that AppRun starts the push server stand-in and
 * points the app at it before MainContext registers at process start.
 */
@LazyApplication(LazyLoad.ON)
package com.rensalia.pflegepro;

import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
