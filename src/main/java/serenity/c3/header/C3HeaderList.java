package serenity.c3.header;

import java.util.ArrayList;

/**
 * A list of C3HeaderItems.
 *
 */
public class C3HeaderList extends ArrayList <C3HeaderItem> {
}
