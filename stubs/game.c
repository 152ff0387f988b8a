/*
 * Stand-in for the game engine's native library "game" (libgame.so), which is not rebuilt here.
 * GameActivity only loads it; the build compiles this empty library so that the load succeeds.
 */
