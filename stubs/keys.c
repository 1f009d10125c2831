/* Stand-in for the native `keys` library that PosterApplication loads with System.loadLibrary("keys").
   The real library is not part of the project; this one is empty and holds no keys. */
