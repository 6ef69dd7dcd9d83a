/*
 * Saves report bytes as a CSV file named by timestamp on external storage and reports the outcome
 * through a static listener. saveReport calls createReportFile, which makes a folder per type and
 * per day, creates the file and records its paths in the static fields. saveReport then writes the
 * bytes and passes those paths to onSaved. column formats one CSV value after the first, for
 * callers building the bytes. listener must be set before either method runs, as both report
 * failures through it.
 */
package app.report.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public class ReportWriter {
    /**
     * Set by the last successful createReportFile; empty until then.
     */
    public static String lastFilePath = "";
    /**
     * Set once the folder is known, even if the file creation that follows fails.
     */
    public static String lastDirPath = "";
    public static ReportListener listener;

    public static String createReportFile(ReportType type) {
        File mediaStorage;
        String mediaStorageDir;

        if (type == ReportType.PURCHASE) {
            // The folder is named with today's medium date in the device locale, so with a US
            // locale it reads as month abbreviation, day and year.
            mediaStorageDir = Environment.getExternalStorageDirectory() +
                    "/Aggregator/report/purchase/" +
                    DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date());
            mediaStorage = new File(mediaStorageDir);
        }
        else {
            mediaStorageDir = Environment.getExternalStorageDirectory() +
                    "/Aggregator/report/sale/" +
                    DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date());
            mediaStorage = new File(mediaStorageDir);
        }

        // mkdirs also creates missing parent folders. Its result is not checked, so a folder that
        // cannot be made surfaces as an IOException from createNewFile.
        if (!mediaStorage.exists())
            mediaStorage.mkdirs();

        lastDirPath = mediaStorage.getAbsolutePath();

        String reportFileName;
        File reportFile;
        try {
            // The name is the current epoch milliseconds plus ".csv", so files in one day's folder
            // sort by creation time.
            reportFileName = mediaStorage.getPath() + "/" + new Date().getTime() + ".csv";
            reportFile = new File(reportFileName);
            reportFile.createNewFile();
            lastFilePath = reportFile.getAbsolutePath();
            return reportFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            listener.onError(ReportError.FileCreateFailed);
            return null;
        }
    }

    public static void saveReport(byte[] reportBytes, ReportType type) {
        FileOutputStream outputStream;
        // createReportFile returns null on failure, after it has told the listener, so nothing is
        // written then.
        String reportFile = createReportFile(type);
        if (reportFile == null)
            return;
        try {
            outputStream = new FileOutputStream(reportFile);
            // The inner finally closes the stream even when the write fails, and the outer catch
            // then reports the failure.
            try {
                outputStream.write(reportBytes);
            } finally {
                outputStream.close();
            }
            // Reached only after a full write and close.
            listener.onSaved(lastFilePath, lastDirPath);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onError(ReportError.FileCreateFailed);
        }
    }

    /**
     * One CSV column after the first: ", value", or, when the value holds a comma, a quote or a line
     * break, "," and the value in double quotes with its quotes doubled (RFC 4180), so that it stays
     * one column.
     */
    public static String column(String value) {
        // "a,b" gives ,"a,b" and the text say "hi" gives ,"say ""hi""". Plain abc gives , abc with
        // a space that the quoted form lacks, and an empty value gives ", ".
        if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r"))
            return ",\"" + value.replace("\"", "\"\"") + "\"";
        return ", " + value;
    }

    public interface ReportListener {
        void onSaved(String filePath, String dirPath);
        void onError(ReportError error);
    }

    /**
     * Both failures in this class report FileCreateFailed.
     */
    public enum ReportError {
        FileCreateFailed,
        DataParseError
    }

    public enum ReportType {
        PURCHASE,
        SALE
    }
}
