/*
 * Static checks for file extensions and for user-entered names, emails, passwords and phone
 * numbers.
 */
package com.nornerel.maxim.util;

import android.util.Patterns;

import java.util.regex.Pattern;

public class ValidatorUtil {

    /**
     * Extension checks compare the text after the last dot, ignoring case. With no dot,
     * lastIndexOf gives -1 and the whole name is compared, so the name "pdf" passes. A null name
     * throws.
     */
    public static boolean isPDFFile(String fileName) {
        return fileName.substring(fileName.lastIndexOf('.') + 1).equalsIgnoreCase("pdf");
    }

    public static boolean isExcelFile(String fileName) {
        String fileExtension = fileName.substring(fileName.lastIndexOf('.') + 1);
        return fileExtension.equalsIgnoreCase("xlsx") || fileExtension.equalsIgnoreCase("xls");
    }

    public static boolean isWordFile(String fileName) {
        String fileExtension = fileName.substring(fileName.lastIndexOf('.') + 1);
        return fileExtension.equalsIgnoreCase("docx") || fileExtension.equalsIgnoreCase("doc");
    }

    public static boolean isTextFile(String fileName) {
        return fileName.substring(fileName.lastIndexOf('.') + 1).equalsIgnoreCase("txt");
    }

    public static boolean isVideoFile(String fileName) {
        String fileExtension = fileName.substring(fileName.lastIndexOf('.') + 1);
        return fileExtension.equalsIgnoreCase("mp4")
                || fileExtension.equalsIgnoreCase("wmv")
                || fileExtension.equalsIgnoreCase("flv")
                || fileExtension.equalsIgnoreCase("avi");
    }

    public static boolean isImageFile(String fileName) {
        String fileExtension = fileName.substring(fileName.lastIndexOf('.') + 1);
        return fileExtension.equalsIgnoreCase("jpg")
                || fileExtension.equalsIgnoreCase("png")
                || fileExtension.equalsIgnoreCase("gif")
                || fileExtension.equalsIgnoreCase("jpeg");
    }

    public static boolean isNameValid(String name) {
        // Allows letters, digits, @, underscore, hyphen and space in any count, so an empty name
        // is valid.
        String pattern = "^[a-zA-Z0-9@_\\- ]*$";
        return Pattern.matches(pattern, name);
    }

    public static boolean isEmailValid(String email) {
        // Null is rejected before the match against Android's built-in email pattern.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isPasswordValid(String password) {
        // Letters and digits only, with at least one of each and no length limit. For example,
        // "abc1" passes, while "abcd" and "abc-1" fail.
        String pattern = "^(?=.*[0-9])(?=.*[a-zA-Z])([a-zA-Z0-9]+)$";
        return Pattern.matches(pattern, password);
    }

    public static boolean isPhoneNumberValid(String phone) {
        // Only rejects a leading zero. An empty string throws StringIndexOutOfBoundsException and
        // null throws NullPointerException.
        return phone.charAt(0) != '0';
    }
}
