/*
 * Gathers twenty int error codes ranging from 400 to 666. The 400s and 500 fall in HTTP status
 * ranges, while 600 and above lie outside them.
 */
package com.garrilin.streannott.util.constants;

/**
 * Being abstract, it cannot be instantiated directly. All twenty values are distinct, so they can
 * share one switch as case labels.
 */
public abstract class ErrorCodes {

   public static final int REQUEST_ERROR_UNAUTHORIZED = 401;
   public static final int REQUEST_ERROR_BAD_PARAMETER = 402;
   public static final int RECORD_ACCESS_DENIED = 403;
   public static final int RECORD_NOT_FOUND = 404;
   public static final int GENERAL_REQUEST_ERROR = 400;
   public static final int GENERAL_ERROR = 500;
   public static final int USER_NOT_FOUND = 600;
   public static final int USER_SERVICES_NOT_FOUND = 601;
   public static final int PACKAGE_PLAN_NOT_FOUND = 602;
   public static final int RESELLER_NOT_FOUND = 603;
   public static final int DEVICE_NOT_SUPPORTED = 604;
   public static final int PURCHASED_VOD_NOT_FOUND = 605;
   public static final int TVPROGRAM_NOT_FOUND = 606;
   public static final int CHANNEL_NOT_FOUND = 607;
   public static final int PUBLISHING_POINT_NOT_FOUND = 609;
   /**
    * The list is out of numeric order, with 627 placed before 620, 618 and 622, so scan it all
    * before picking a new number.
    */
   public static final int MAX_DEVICES_REACHED = 627;
   public static final int NOT_ENOUGH_RECORDING_MINUTES = 620;
   public static final int FORWARD_EXCEPTION = 618;
   public static final int USER_NOT_ACTIVE = 666;
   public static final int USER_ALREADY_EXIST = 622;

}
