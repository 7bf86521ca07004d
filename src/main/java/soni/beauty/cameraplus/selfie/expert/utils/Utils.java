package soni.beauty.cameraplus.selfie.expert.utils;

/**
 * ZoomLayout only declares a field of this type and never calls it.
 */
public class Utils {
}
