/*
 * Runs shell commands by starting a "su" or "sh" process, writing each command as a line to its
 * standard input and ending with "exit". When output is wanted, it reads standard output and then
 * standard error to their ends before waiting for the exit code. The overloads accept a single
 * string, a list or an array, and all of them delegate to the three-argument array version; the
 * two-argument forms collect output by default.
 */
package com.velvavo.lib.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Shell相关工具类
 */
public class ShellUtils {

  /**
   * Always throws, so the class is used only through its static methods.
   */
  private ShellUtils() {
    throw new UnsupportedOperationException("u can't instantiate me...");
  }

  /**
   * Holds the process exit code together with the collected standard output and error text.
   */
  public static class CommandResult {

    /**
     * 结果码
     **/
    public int exitCode;
    /**
     * 成功信息
     **/
    public String successMsg;
    /**
     * 错误信息
     **/
    public String errorMsg;

    public CommandResult(int exitCode, String successMsg, String errorMsg) {
      this.exitCode = exitCode;
      this.successMsg = successMsg;
      this.errorMsg = errorMsg;
    }
  }

  /**
   * 是否是在root下执行命令
   *
   * @param command  命令
   * @param isRooted 是否需要root权限执行
   * @return CommandResult
   */
  public static CommandResult execCommand(String command, boolean isRooted) {
    // Wraps the command in a one-element array and collects output by default.
    return execCommand(new String[]{command}, isRooted, true);
  }

  /**
   * 是否是在root下执行命令
   *
   * @param commands 命令
   * @param isRooted 是否需要root权限执行
   * @return CommandResult
   */
  public static CommandResult execCommand(List<String> commands, boolean isRooted) {
    // A null list is passed on as null, so the array version returns a result with code -1.
    return execCommand(commands == null ? null : commands.toArray(new String[]{}), isRooted, true);
  }

  /**
   * 是否是在root下执行命令
   *
   * @param commands 命令
   * @param isRooted 是否需要root权限执行
   * @return CommandResult
   */
  public static CommandResult execCommand(String[] commands, boolean isRooted) {
    return execCommand(commands, isRooted, true);
  }

  /**
   * 是否是在root下执行命令
   *
   * @param command          命令
   * @param isRooted         是否需要root权限执行
   * @param isNeedResultMsg  是否需要结果消息
   * @return CommandResult
   */
  public static CommandResult execCommand(String command, boolean isRooted, boolean isNeedResultMsg) {
    return execCommand(new String[]{command}, isRooted, isNeedResultMsg);
  }

  /**
   * 是否是在root下执行命令
   *
   * @param commands         命令
   * @param isRooted         是否需要root权限执行
   * @param isNeedResultMsg  是否需要结果消息
   * @return CommandResult
   */
  public static CommandResult execCommand(List<String> commands, boolean isRooted, boolean isNeedResultMsg) {
    return execCommand(commands == null ? null : commands.toArray(new String[]{}), isRooted, isNeedResultMsg);
  }

  /**
   * 是否是在root下执行命令
   *
   * @param commands         命令数组
   * @param isRooted         是否需要root权限执行
   * @param isNeedResultMsg  是否需要结果消息
   * @return CommandResult
   */
  public static CommandResult execCommand(String[] commands, boolean isRooted, boolean isNeedResultMsg) {
    // Keeps -1 when the input is empty or when an exception is thrown before waitFor returns.
    int result = -1;
    if (commands == null || commands.length == 0) {
      return new CommandResult(result, null, null);
    }

    Process process = null;
    BufferedReader successResult = null;
    BufferedReader errorResult = null;
    StringBuilder successMsg = null;
    StringBuilder errorMsg = null;

    DataOutputStream os = null;
    try {
      // Commands go through the shell's standard input rather than as arguments.
      process = Runtime.getRuntime().exec(isRooted ? "su" : "sh");
      os = new DataOutputStream(process.getOutputStream());
      for (String command : commands) {
        // Null entries are skipped; if every entry is null, only "exit" is sent.
        if (command == null) continue;

        os.write(command.getBytes());
        os.writeBytes("\n");
        os.flush();
      }
      // Sending "exit" ends the shell, so the reads below reach end of stream and waitFor can
      // return.
      os.writeBytes("exit\n");
      os.flush();

      if (isNeedResultMsg) {
        successMsg = new StringBuilder();
        errorMsg = new StringBuilder();
        // Lines are appended without separators, so output "a\nb" is stored as "ab".
        successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
        String s;
        while ((s = successResult.readLine()) != null) successMsg.append(s);
        while ((s = errorResult.readLine()) != null) errorMsg.append(s);
      }
      result = process.waitFor();
    } catch (Exception e) {
      // The result code stays -1, and the messages hold whatever was read before the failure.
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    } finally {
      // A failure while closing is only printed, and destroy below still runs.
      try {
        if (os != null) {
          os.close();
        }
        if (successResult != null) {
          successResult.close();
        }
        if (errorResult != null) {
          errorResult.close();
        }
      } catch (IOException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }

      if (process != null) {
        process.destroy();
      }
    }
    // Both messages are null when isNeedResultMsg is false.
    return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null : errorMsg.toString());
  }

}
