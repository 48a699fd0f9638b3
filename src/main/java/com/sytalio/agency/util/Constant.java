package com.sytalio.agency.util;

public class Constant {

    /** The authority of the FileProvider declared in the manifest. */
    public static final String fileProvider = "com.sytalio.agency.provider";
}
