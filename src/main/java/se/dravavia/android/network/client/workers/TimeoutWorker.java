/*
 * Runs forever on its own thread: it calls the pipe's timeout check and then sleeps one second.
 * Interruptions are printed and the loop goes on.
 */
package se.dravavia.android.network.client.workers;

import se.dravavia.android.network.client.Pipe;

public class TimeoutWorker extends Thread{

    private final Pipe mPipe;

    public TimeoutWorker(Pipe pipe) {
        this.mPipe = pipe;
        setName("TimeoutWorker");
    }

    @Override
    public void run()
    {
        while(true)
        {
            try {
                mPipe.checkTimeout();
                Thread.sleep(1000L);

            } catch (InterruptedException iex) {
                iex.printStackTrace();
            }
        }
    }
}
