/*
 * Calls the view's onFinished callback when the current movieTime is within 20 of the movie's
 * duration. GifView queues this check on its executor after each drawn frame.
 */
package com.inmobi.ad;

final class GifEndCheckRunnable implements Runnable {
    final GifView view;

    GifEndCheckRunnable(GifView gifView){
        this.view = gifView;
    }

    public final void run() {
        if(view.movieTime + 20 >= view.movie.duration()) {
            view.callbacks.onFinished();
        }
    }
}
