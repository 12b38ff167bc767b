/*
 * Holds a package-scoped custom permission name as a compile-time constant.
 */
package de.belvonia.verkehrszeichenapp;

public final class Manifest {

  public static final class permission {
    public static final String MAPS_RECEIVE = "de.belvonia.verkehrszeichenapp.permission.MAPS_RECEIVE";
  }
}
