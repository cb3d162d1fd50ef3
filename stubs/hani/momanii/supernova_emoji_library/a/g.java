package hani.momanii.supernova_emoji_library.a;

/**
 * Stand-in for the emoji library's keyboard listener: a when the soft keyboard opens, b when it
 * closes.
 */
public interface g {
    void a();

    void b();
}
