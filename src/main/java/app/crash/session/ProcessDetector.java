/*
 * Builds process-detail records for crash reports. getRunningProcesses lists this app's running
 * processes, keeping only those with the app's uid, and marks as default the one whose name equals
 * the application's process name. getCurrentProcessInfo picks the entry whose pid matches the
 * calling process. If none matches, it builds a fallback from the platform process name.
 * createProcessInfoDefaults uses bit flags to zero out or reset selected fields before building.
 */
package app.crash.session;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

public final class ProcessDetector {
  public static final ProcessDetector INSTANCE = new ProcessDetector();

  private ProcessDetector() {}

  private final String getProcessName() {
    String processName;

    // API 33 and above ask Process directly. API 28 to 32 use Application.getProcessName and fall
    // back to an empty string on null. Older versions always get an empty string.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      processName = android.os.Process.myProcessName();
    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || (processName = Application.getProcessName()) == null) {
      processName = "";
    }

    return processName;
  }

  public final CrashlyticsReport.Session.Event.Application.ProcessDetails createProcessInfo(
      String processName, int pid, int importance) {
    // Flag 8 forces the default-process field to false, so the pid and importance passed in are
    // kept as given.
    return createProcessInfoDefaults(this, processName, pid, importance, false, 8, null);
  }

  public final CrashlyticsReport.Session.Event.Application.ProcessDetails buildProcessInfo(
      String processName, int pid, int importance, boolean isDefaultProcess) {
    return CrashlyticsReport.Session.Event.Application.ProcessDetails.builder()
            .setProcessName(processName)
            .setPid(pid)
            .setImportance(importance)
            .setDefaultProcess(isDefaultProcess)
            .build();
  }

  /**
   * Bit 2 zeroes the pid, bit 4 zeroes the importance and bit 8 forces isDefaultProcess to false.
   * The extra argument is ignored.
   */
  public static CrashlyticsReport.Session.Event.Application.ProcessDetails createProcessInfoDefaults(
      ProcessDetector processDetector,
      String processName,
      int pid,
      int importance,
      boolean isDefaultProcess,
      int flags,
      Object extra
  ) {
    if ((flags & 2) != 0) {
      pid = 0;
    }

    if ((flags & 4) != 0) {
      importance = 0;
    }

    if ((flags & 8) != 0) {
      isDefaultProcess = false;
    }

    return processDetector.buildProcessInfo(processName, pid, importance, isDefaultProcess);
  }

  public final List getRunningProcesses(Context context) {
    int uid = context.getApplicationInfo().uid;
    String processName = context.getApplicationInfo().processName;
    Object systemService = context.getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager activityManager = systemService instanceof ActivityManager
            ? (ActivityManager) systemService
            : null;
    // A missing ActivityManager or a null process list both become an empty list, so the method
    // returns an empty result instead of failing.
    List runningProcesses = activityManager == null ? null : activityManager.getRunningAppProcesses();
    Iterable processes = CollectionsKt.filterNotNull(
            runningProcesses == null ? CollectionsKt.emptyList() : runningProcesses
    );

    ArrayList sameUidProcesses = new ArrayList();
    Iterator iterator = processes.iterator();

    while (iterator.hasNext()) {
      Object processObj = iterator.next();
      // The uid filter drops processes of other apps that the system might list.
      if (((ActivityManager.RunningAppProcessInfo) processObj).uid == uid) {
        sameUidProcesses.add(processObj);
      }
    }

    ArrayList result =
        new ArrayList(CollectionsKt.collectionSizeOrDefault(sameUidProcesses, 10));
    Iterator processIterator = sameUidProcesses.iterator();

    while (processIterator.hasNext()) {
      ActivityManager.RunningAppProcessInfo info =
          (ActivityManager.RunningAppProcessInfo) processIterator.next();

      result.add(
          CrashlyticsReport.Session.Event.Application.ProcessDetails.builder()
              .setProcessName(info.processName)
              .setPid(info.pid)
              .setImportance(info.importance)
              .setDefaultProcess(Intrinsics.areEqual(info.processName, processName))
              .build());
    }

    return result;
  }

  public final CrashlyticsReport.Session.Event.Application.ProcessDetails getCurrentProcessInfo(
      Context context) {
    int pid = android.os.Process.myPid();
    Iterator iterator = getRunningProcesses(context).iterator();
    CrashlyticsReport.Session.Event.Application.ProcessDetails matchingProcess = null;

    while (iterator.hasNext()) {
      Object processObj = iterator.next();
      // The first entry with a matching pid wins.
      if (((CrashlyticsReport.Session.Event.Application.ProcessDetails) processObj).getPid() == pid) {
        matchingProcess = (CrashlyticsReport.Session.Event.Application.ProcessDetails) processObj;
        break;
      }
    }

    // Flags 12 combine bits 4 and 8: the real pid is kept, while importance becomes 0 and default
    // becomes false.
    return matchingProcess == null
        ? createProcessInfoDefaults(
              this,
              getProcessName(),
              pid,
              0,
              false,
              12,
              null)
        : matchingProcess;
  }
}
