/*
 * Runs as a JobScheduler job that keeps the two nearby services in step with the stored on/off
 * flag. scheduleJob queues an immediate one-shot run. Each run asks the router-located
 * process-manager service for the flag; when it is on, the run schedules a follow-up about 5
 * seconds later and starts each service not already listed as running. When the flag is off, the
 * run stops both services and schedules nothing more, so the chain ends. On API 24 and later the
 * follow-up is a one-shot with a minimum latency, so the repetition comes from each run scheduling
 * the next.
 */
package com.huawei.audiodevicekit.processmgr.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.huawei.audiodevicekit.core.processmgr.ProcessMgrService;
import com.huawei.audiodevicekit.processmgr.service.local.LocalProcessService;
import com.huawei.audiodevicekit.processmgr.service.remote.RemoteProcessService;
import com.huawei.audiodevicekit.processmgr.util.ServiceUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import router.core.service.api.ServiceLocator;

/**
 * Job that starts or stops the nearby process services.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ProcessSchdulerService extends JobService {

    private void startServiceIfNotRunning(Context context, Class<?> serviceClass, boolean isForegroundService) {
        // Compares class names against the running services that the ActivityManager reports, so
        // no second start Intent is sent to a service that is already live.
        boolean likeIsRun = ServiceUtils.isServiceRunning(this, serviceClass.getName());
        if (!likeIsRun) {
            Intent intent = new Intent(context, serviceClass);
            intent.putExtra("DEVICE_EVENT_ID", 5);
            // Uses a foreground start only when the caller asks for one and only on API 26+, where
            // the started service must then call startForeground itself within the platform's time
            // limit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isForegroundService) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    private void stopServiceIfRunning(Context context, Class<?> serviceClass) {
        boolean likeIsRun = ServiceUtils.isServiceRunning(this, serviceClass.getName());
        if (likeIsRun) {
            Intent intent = new Intent(context, serviceClass);
            context.stopService(intent);
        }
    }

    /**
     * schedule a task in 5 seconds period.
     */
    public static void schedulePeriodicJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Uses the same job id as scheduleJob, and scheduling an existing id replaces that pending
        // job, so at most one job with this id is queued.
        JobInfo.Builder builder = new JobInfo.Builder(100806,
            new ComponentName(context.getPackageName(), ProcessSchdulerService.class.getName()))
            .setPersisted(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            builder.setPeriodic(5000L);
        } else {
            builder.setMinimumLatency(5000L);
        }
        JobInfo jobInfo = builder.build();
        jobScheduler.schedule(jobInfo);
    }

    /**
     * schedule a oneshot task.
     */
    public static void scheduleJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo jobInfo = new JobInfo.Builder(100806,
            new ComponentName(context.getPackageName(), ProcessSchdulerService.class.getName()))
            .setPersisted(false)
            .setOverrideDeadline(0L)
            .build();
        jobScheduler.schedule(jobInfo);
    }

    /**
     * reschedule the job.
     */
    public static void rescheduleJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(100806);
        // Cancels the usual id and queues an immediate run under a different id, so a later
        // scheduleJob or schedulePeriodicJob does not replace it.
        JobInfo jobInfo = new JobInfo.Builder(100807,
            new ComponentName(context.getPackageName(), ProcessSchdulerService.class.getName()))
            .setPersisted(false)
            .setOverrideDeadline(0L)
            .build();
        jobScheduler.schedule(jobInfo);
    }

    /**
     * @param jobParameters a jobParameters.
     * @return false说明任务执行完毕，系统会进行wakelock的资源释放. true说明任务正在执行，需要调用jobFinished()方法进行通知.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        LogUtils.v("AudioNearby", "onStartJob");
        int myPid = android.os.Process.myPid();
        // Looked up by the same route path declared on ProcessMgrServiceApi, so that route must be
        // registered before the job runs.
        ProcessMgrService processMgrServiceApi = (ProcessMgrService) ServiceLocator.getService("/processmgr/service/ProcessMgrServiceApi");
        LogUtils.v("AudioNearby", "myPid \uff1a " + myPid);
        boolean isOpenNearby = processMgrServiceApi.isProcessRunning();
        if (isOpenNearby) {
            LogUtils.v("AudioNearby", "onStartJob and isOpenNearby :" + isOpenNearby);
            // Scheduling from inside the running job keeps the cycle going; on API 24+ the new job
            // fires once after at least 5000 ms and runs this method again.
            schedulePeriodicJob(this);
            startServiceIfNotRunning(this, RemoteProcessService.class, true);
            startServiceIfNotRunning(this, LocalProcessService.class, false);
        } else {
            LogUtils.v("AudioNearby", "isOpenNearby :" + isOpenNearby + " can not startJob!");
            stopServiceIfRunning(this, RemoteProcessService.class);
            stopServiceIfRunning(this, LocalProcessService.class);
        }
        return false;
    }

    /**
     * 返回flase 表示处理job已经处理完毕。返回true，表示重新调度开始任务。
     *
     * @param jobParameters the job parameters
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        LogUtils.v("AudioNearby", "onStopJob");
        return true;
    }
}
