/*
 * Jobs are persisted and each one runs on a cached thread pool until it completes or fails
 * fatally, waiting whenever the connection is down. addJob and start only post Handler messages,
 * so the store insert and the listener registration run on the Handler's thread in the order they
 * were sent. After start registers the pool as a connection listener, the first success() reloads
 * stored Working rows, rebuilds each job from its class name and saved state map, and submits it.
 * Every success() then wakes the waiting workers. The workers set is shared by the Handler thread,
 * the listener callback and the pool threads.
 */
package com.garterex.platform.job;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imconnectionservice.notification.ConnectListener;
import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateEnum;
import com.garterex.platform.job.store.JobItem;
import com.garterex.platform.job.store.JobStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.mina.util.ConcurrentHashSet;

public class JobPool implements ConnectListener {
    private Context context;
    private JobStore jobStore;
    private ExecutorService threadPool;
    /**
     * Holds a worker from the moment it is submitted until its job completes or fails fatally, so
     * isQueued can skip stored rows that are already being worked.
     */
    private ConcurrentHashSet<JobWorker> workers = new ConcurrentHashSet<JobWorker>();
    /**
     * Set only after startInternal returns without throwing, so stored jobs load once; if loading
     * throws, it stays false and the next success() tries again.
     */
    private boolean started;

    private static final int MSG_START_POOL = 200001;
    private static final int MSG_ADD_JOB = 200002;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the JobPool, so
     * that thread must have one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_POOL:
                    // Registration happens here rather than in start(), so it runs on the Handler
                    // thread after any earlier addJob messages.
                    ServiceUtils.addConnectListener(context,JobPool.this);
                    break;
                case MSG_ADD_JOB:
                    addJobInternal((PooledJob) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };


    public JobPool(Context context) {
        threadPool = Executors.newCachedThreadPool();
        this.context = context;
        this.jobStore = new JobStore(context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns at once; the job is saved and submitted later, when the Handler processes the
     * message.
     */
    public void addJob(PooledJob job) {
        Message msg = handler.obtainMessage(MSG_ADD_JOB, job);
        handler.sendMessage(msg);
    }

    private void addJobInternal(PooledJob job) {

        // The context is set before saveState, so the job already has it while writing its state.
        job.setApplicationContext(context);
        Map<String, Object> state = new HashMap<String, Object>();
        job.saveState(state);
        // If serialization fails, the row gets a zero-length array, which later deserializes to an
        // empty map.
        byte[] bundleData = serializeState(state);
        // The generated row id becomes the job id, so later Completed or Error updates hit this
        // row.
        job.setId(jobStore.addJobItem(job.getClass().getName(), bundleData));
        // Each worker gets its own lock, so notifyConnected wakes only the wait of that worker.
        JobWorker jobWorker = new JobWorker(job, new Object());
        workers.add(jobWorker);
        threadPool.submit(jobWorker);
    }

    public void start() {
        Message msg = handler.obtainMessage(MSG_START_POOL);
        handler.sendMessage(msg);
    }

    /**
     * Null values pass; the first non-null value that is not Serializable throws IOException.
     */
    private void validateState(Map<String, Object> state) throws IOException {
        for (Object value : state.values()) {
            if (value != null && !(value instanceof Serializable)) {
                throw new IOException("state value can not serialize");
            }
        }

    }

    /**
     * Writes the whole map as one object; an IOException is printed and turned into an empty array
     * instead of being thrown.
     */
    private byte[] serializeState(Map<String, Object> state) {
        byte[] bytes;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(state);
            objectOutputStream.flush();
            bytes = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            bytes = new byte[0];
        }
        return bytes;
    }

    /**
     * Any failure returns an empty map. For example, a zero-length array makes the
     * ObjectInputStream constructor throw, so restoreState receives {}.
     */
    private Map<String, Object> deserializeState(byte[] data) {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            return (Map<String, Object>) objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HashMap<String, Object>();
    }

    /**
     * Only Working rows are returned by the store. Rows whose class cannot be instantiated are
     * skipped and stay Working, and jobs that report complete after restore are marked Completed
     * without running.
     */
    private void startInternal() {

        for (JobItem jobItem : jobStore.getAllJobItems()) {
            PooledJob job = createPoolJob(jobItem.getJobClassName());
            if (job == null) {
                continue;
            }
            // The id must be set before isQueued, which matches jobs by id.
            job.setId(jobItem.getId());
            if (isQueued(job)) {
                continue;
            }
            job.setApplicationContext(context);
            job.restoreState(deserializeState(jobItem.getBundleData()));
            if (job.isComplete()) {
                jobStore.setJobCompleted(job.getId());
            } else {
                JobWorker jobWorker = new JobWorker(job, new Object());
                workers.add(jobWorker);
                threadPool.submit(jobWorker);
            }
        }
    }

    private boolean isQueued(PooledJob job) {
        for (JobWorker worker : workers) {
            // Ids count as equal when their string forms match, e.g. 7 and 7.
            if (String.valueOf(worker.job.getId()).equals(String.valueOf(job.getId()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The class needs an accessible no-argument constructor; any failure is logged and null is
     * returned.
     */
    private PooledJob createPoolJob(String className) {
        PooledJob job = null;
        try {
            Class<?> jobClass = Class.forName(className);
            job = (PooledJob) jobClass.newInstance();
        } catch (Exception e) {
            Log.d("RIM_log", "Error on create job instance", e);
        }
        return job;
    }

    @Override
    public void success() {
        // Exceptions are swallowed, so a failed load or wake never escapes the listener callback.
        try{
            if (!started) {
                startInternal();
                started = true;
            }
            // notifyAll on a worker that is not waiting has no effect; running workers check
            // isConnected again on their next pass.
            for (JobWorker worker : workers) {
                worker.notifyConnected();
            }
        } catch (Exception e){

        }
    }

    @Override
    public void fail(ConnectionStateEnum connectFailType) {
    }

    private class JobWorker implements Runnable {

        private PooledJob job;
        private Object lock;

        private JobWorker(PooledJob job, Object lock) {

            this.job = job;
            this.lock = lock;
        }

        public void notifyConnected() {
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            // The loop ends only when execute returns or throws FatalJobException.
            boolean isComplete = false;
            while (!isComplete) {
                if (!ServiceUtils.isConnected(context)) {
                    //wait for connection event to restart job
                    synchronized (lock) {
                        try {
                            // Checked again under the lock: notifyConnected needs the same lock
                            // and wait releases it atomically, so a wake cannot slip in between
                            // this check and the wait.
                            if (!ServiceUtils.isConnected(context)) {
                                Log.d("RIM_log","Job is waiting for connection");
                                // There is no timeout, so only notifyAll, an interrupt or a
                                // spurious wake returns from it; the loop then checks again.
                                lock.wait();
                            }
                        } catch (InterruptedException e) {

                        }
                    }
                } else {
                    //retry job
                    Log.d("RIM_log","Job -- connection available");
                    try {
                        // Runs from the start on every pass. A ConnectionBrokenException repeats
                        // the loop: it waits if disconnected, or calls execute again at once if
                        // still connected.
                        job.execute();
                        isComplete = true;
                        jobStore.setJobCompleted(job.getId());
                        // Removal frees the id, so a later startInternal no longer treats it as
                        // queued.
                        workers.remove(this);
                    } catch (ConnectionBrokenException e) {
                        //wait for reconnect;
                    } catch (FatalJobException e) {
                        // A fatal failure ends the worker for good; the row is marked Error and is
                        // never reloaded, since only Working rows are.
                        jobStore.setJobError(job.getId());
                        workers.remove(this);
                        isComplete = true;
                    }
                }
            }
        }
    }


}
