/*
 * Reads and compares dot-separated numeric version strings. The build's own name, revision and
 * code are fixed literals. Other strings are normalized by getVersionName (cut at the first dash,
 * or before "rev"), checked against a digits-and-dots pattern, then compared segment by segment.
 * compareVersionWithManifest feeds the build's name into compareVersions, whose VERSION_NEWER
 * result means the manifest version is higher.
 */
package se.dravavia.tesapp.managers.upgrade;

import android.text.TextUtils;

import timber.log.Timber;

public class VersionLoader {

  public String getVersionName() {
    // Cut at the first dash, this literal yields "5.7.3".
    return getVersionName("5.7.3-SNAPSHOT-DEBUG");
  }

  public String getRevision() {
    return "3647500a5";
  }

  public int getVersionCode() {
    return 50703;
  }

  /**
   * "5.7.3 rev 12" gives "5.7.3"; a string lacking "rev", starting with it, or null comes back
   * unchanged.
   */
  public String stripRevision(final String fullVersion) {
    String stripped = fullVersion;
    if (null != fullVersion) {
      final String searchString = "rev";
      final int index = fullVersion.indexOf(searchString);
      if(index > 0) {
        stripped = fullVersion.substring(0, index).trim();
      }
    }
    return stripped;
  }

  /**
   * A dash past the first character wins ("5.8-beta" gives "5.8"); otherwise any "rev" suffix is
   * stripped.
   */
  public String getVersionName(String fullVersion) {
    String stripped = fullVersion;
    if (null != stripped) {
      final String searchString = "-";
      final int index = stripped.indexOf(searchString);
      if (index > 0) {
        stripped = stripped.substring(0, index);
      } else {
        stripped = stripRevision(fullVersion);
      }
    }
    return stripped;
  }

  /**
   * "5.7.3 rev 12" gives 12 and "5.7.3 rev x" gives -1. The result is 0 when there is no "rev"
   * after the start, or when the tail does not split into exactly two words.
   */
  public int getRevision(String fullVersion) {
    int revision = 0;
    if (null != fullVersion) {
      final String searchString = "rev";
      final int index = fullVersion.indexOf(searchString);
      if(index > 0) {
        final String revisionString = fullVersion.substring(index, fullVersion.length());
        final String[] splitRevisionString = revisionString.split("\\s+");

        if (splitRevisionString.length == 2) {
          try {
            revision = Integer.parseInt(splitRevisionString[1]);
          } catch (NumberFormatException e) {
            Timber.e(e, "Failed getting revision");
            revision = -1;
          }
        }
      }
    }
    return revision;
  }

  public boolean isVersionNameValid(String versionName) {
    versionName = getVersionName(versionName);
    if (versionName == null) {
      return false;
    }

    return containsOnlyDigitsAndDots(versionName);
  }

  public boolean isVersionValid(String versionName) {
    return containsOnlyDigitsAndDots(versionName);
  }

  private boolean containsOnlyDigitsAndDots(String versionName) {
    if (TextUtils.isEmpty(versionName)) {
      return false;
    }

    // Digit groups joined by single dots: "5" and "5.7.3" match, while "5..7" and "5.7." do not.
    final String regExp = "[0-9]+(\\.[0-9]+)*";
    if (!versionName.matches(regExp)) {
      return false;
    }
    return true;
  }

  public static final int VERSION_OLDER = -1;
  public static final int VERSION_EQUAL = 0;
  public static final int VERSION_NEWER = 1;
  public static final int VERSION_ERROR = 2;

  public int compareVersionWithManifest(String manifestVersion) {
    String currentVersion = getVersionName().toString();
    return compareVersions(currentVersion, manifestVersion);
  }

  public int compareVersions(String currentVersion, String manifestVersion) {
    int versionComparisonResult = VERSION_EQUAL;
    if (!isVersionNameValid(currentVersion) || !isVersionNameValid(manifestVersion)) {
      versionComparisonResult = VERSION_ERROR;
    }

    if (versionComparisonResult != VERSION_ERROR) {
      getRevision(manifestVersion);
      manifestVersion = getVersionName(manifestVersion);
      currentVersion = getVersionName(currentVersion);
      String[] delimited = currentVersion.split("\\.");
      String[] manifestDelimited = manifestVersion.split("\\.");
      int i = 0;
      // Skips textually equal leading segments. Current "5.7.3" against manifest "5.8" stops at
      // index 1, where 8 minus 7 gives VERSION_NEWER. "5.7" against "5.7.1" exhausts the current
      // array, so the length difference gives VERSION_NEWER.
      for (; i < delimited.length && i < manifestDelimited.length && delimited[i].equals(manifestDelimited[i]); i++) {
      }
      if (i < delimited.length && i < manifestDelimited.length) {
        try {
          int diff = Integer.valueOf(manifestDelimited[i])
              .compareTo(Integer.valueOf(delimited[i]));
          versionComparisonResult = Integer.signum(diff);
        } catch (NumberFormatException e) {
          Timber.e(e, "VersionLoader error");
        }
      } else {
        versionComparisonResult = Integer.signum(manifestDelimited.length - delimited.length);
      }
    }
    return versionComparisonResult;
  }

  public String getApkName(String manifestversion) {
    return "TESApp_" + manifestversion + ".apk";
  }
}
