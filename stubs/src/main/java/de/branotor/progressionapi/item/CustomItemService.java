// Stand-in for ProgressionAPI's CustomItemService.
package de.branotor.progressionapi.item;

public interface CustomItemService {
}
