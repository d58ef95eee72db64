/*
 * Builds the static backdrop in the physics world: a 6000-unit ground square at the given height,
 * a large sky quad at z -4000, two copies of a textured house quad and six tree quads. Each piece
 * is built with the shared ModelBuilder, registered as a spec or added as a body, and textured
 * through its instance's first material. The constructor does all the building. dispose releases
 * only the collected models, not the bodies or textures.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder.VertexInfo;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody.btRigidBodyConstructionInfo;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.elrilia.nextlauncher.liverpaper.engine.physics.BodySpec;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsBody;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsWorld;

public class WorldBuilder
        implements Disposable {

    /**
     * Y coordinate at which the ground body is spawned; the other pieces use fixed heights.
     */
    private float groundHeight;
    /**
     * Each model built by the four build methods, kept so dispose can release them.
     */
    public Array<Model> models;
    public ModelBuilder modelBuilder;
    private PhysicsWorld world;

    public WorldBuilder(PhysicsWorld physicsworld, float height, Texture groundTexture, Texture skyTexture,
                        Texture houseTexture, Texture treeTexture) {
        // modelBuilder, models and world are set first because every build method uses them. The
        // build order is also the order of models, and so of disposal.
        modelBuilder = new ModelBuilder();
        models = new Array<Model>();
        world = physicsworld;
        groundHeight = height;
        buildGround(groundTexture);
        buildSky(skyTexture);
        buildHouses(houseTexture);
        buildTrees(treeTexture);
    }

    private void buildGround(Texture texture) {
        modelBuilder.begin();
        MeshPartBuilder meshpartbuilder = modelBuilder.part(
                "ground", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal | Usage.TextureCoordinates, new Material());
        VertexInfo vertexinfo = new VertexInfo();
        // Corners span -3000 to 3000 in X and Z on the y 0 plane with an upward normal. UVs run
        // from 0 to 13 along each side, one texture width per 6000 / 13, about 462 units.
        vertexinfo.setPos(-3000F, 0.0F, -3000F);
        vertexinfo.setNor(0.0F, 1.0F, 0.0F);
        vertexinfo.setUV(0.0F, 0.0F);
        VertexInfo vertexinfo1 = new VertexInfo();
        vertexinfo1.setPos(-3000F, 0.0F, 3000F);
        vertexinfo1.setNor(0.0F, 1.0F, 0.0F);
        vertexinfo1.setUV(0.0F, 13F);
        VertexInfo vertexinfo2 = new VertexInfo();
        vertexinfo2.setPos(3000F, 0.0F, 3000F);
        vertexinfo2.setNor(0.0F, 1.0F, 0.0F);
        vertexinfo2.setUV(13F, 13F);
        VertexInfo vertexinfo3 = new VertexInfo();
        vertexinfo3.setPos(3000F, 0.0F, -3000F);
        vertexinfo3.setNor(0.0F, 1.0F, 0.0F);
        vertexinfo3.setUV(13F, 0.0F);
        meshpartbuilder.rect(vertexinfo, vertexinfo1, vertexinfo2, vertexinfo3);
        Model model = modelBuilder.end();
        models.add(model);
        world.add("ground", new BodySpec(model, 0.0F));
        // The ground is centered at z -2000 and spawned at groundHeight, so with its 3000
        // half-size it reaches from z -5000 to z 1000.
        PhysicsBody physicsbody = world.spawn("ground", 0.0F, groundHeight, -2000F, (short) 1, (short) 3);
        // Gives the ground contact callback flag 6, which is bits 2 and 4, for contact listener
        // filters to be tested against.
        physicsbody.body.setContactCallbackFlag(6);
        // Textures are applied per instance through the first material, since the model was built
        // with an empty Material.
        physicsbody.instance.materials.get(0).set(TextureAttribute.createDiffuse(texture));
    }

    private void buildHouses(Texture texture) {
        modelBuilder.begin();
        MeshPartBuilder meshpartbuilder = modelBuilder.part(
                "house", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal | Usage.TextureCoordinates, new Material());
        VertexInfo vertexinfo = new VertexInfo();
        // A 300 by 282 quad facing +Z, shared by both house bodies through the single "house"
        // spec.
        vertexinfo.setPos(-150F, 141F, 0.0F);
        vertexinfo.setNor(0.0F, 0.0F, 1.0F);
        vertexinfo.setUV(0.0F, 0.0F);
        VertexInfo vertexinfo1 = new VertexInfo();
        vertexinfo1.setPos(-150F, -141F, 0.0F);
        vertexinfo1.setNor(0.0F, 0.0F, 1.0F);
        vertexinfo1.setUV(0.0F, 1.0F);
        VertexInfo vertexinfo2 = new VertexInfo();
        vertexinfo2.setPos(150F, -141F, 0.0F);
        vertexinfo2.setNor(0.0F, 0.0F, 1.0F);
        vertexinfo2.setUV(1.0F, 1.0F);
        VertexInfo vertexinfo3 = new VertexInfo();
        vertexinfo3.setPos(150F, 141F, 0.0F);
        vertexinfo3.setNor(0.0F, 0.0F, 1.0F);
        vertexinfo3.setUV(1.0F, 0.0F);
        meshpartbuilder.rect(vertexinfo, vertexinfo1, vertexinfo2, vertexinfo3);
        Model model = modelBuilder.end();
        world.add("house", new BodySpec(model, 0.0F));
        // Only the models added to this list are disposed.
        models.add(model);
        // Both houses sit at y 111 and get identical texture and blending attributes, set on each
        // instance separately.
        PhysicsBody physicsbody = world.spawn("house", 385F, 111F, -1400F, (short) 1, (short) 3);
        physicsbody.instance.materials.get(0).set(TextureAttribute.createDiffuse(texture));
        // Source-alpha blending lets transparent texels show what is behind.
        physicsbody.instance.materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
        PhysicsBody physicsbody1 = world.spawn("house", -1085F, 111F, -1000F, (short) 1, (short) 3);
        physicsbody1.instance.materials.get(0).set(TextureAttribute.createDiffuse(texture));
        physicsbody1.instance.materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
    }

    private void buildSky(Texture texture) {
        modelBuilder.begin();
        MeshPartBuilder meshpartbuilder = modelBuilder.part(
                "sky", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal | Usage.TextureCoordinates, new Material());
        VertexInfo vertexinfo = new VertexInfo();
        // A 9792 by 5792 quad. Spawned with its center at y 1210 and z -4000, its bottom edge is
        // at 1210 - 2896 = -1686 and its top edge at 4106.
        vertexinfo.setPos(-4896F, 2896F, 0.0F);
        vertexinfo.setNor(0.0F, 0.0F, 1.0F);
        vertexinfo.setUV(0.0F, 0.0F);
        VertexInfo vertexinfo1 = new VertexInfo();
        vertexinfo1.setPos(-4896F, -2896F, 0.0F);
        vertexinfo1.setNor(0.0F, 0.0F, 1.0F);
        vertexinfo1.setUV(0.0F, 1.0F);
        VertexInfo vertexinfo2 = new VertexInfo();
        vertexinfo2.setPos(4896F, -2896F, 0.0F);
        vertexinfo2.setNor(0.0F, 0.0F, 1.0F);
        vertexinfo2.setUV(1.0F, 1.0F);
        VertexInfo vertexinfo3 = new VertexInfo();
        vertexinfo3.setPos(4896F, 2896F, 0.0F);
        vertexinfo3.setNor(0.0F, 0.0F, 1.0F);
        vertexinfo3.setUV(1.0F, 0.0F);
        meshpartbuilder.rect(vertexinfo, vertexinfo1, vertexinfo2, vertexinfo3);
        Model model = modelBuilder.end();
        // The sky spec passes null where the other specs pass a number. The sky is also spawned
        // without the two short arguments the other bodies receive.
        world.add("sky", new BodySpec(model, null));
        models.add(model);
        PhysicsBody physicsbody = world.spawn("sky", 0.0F, 1210F, -4000F);
        physicsbody.instance.materials.get(0).set(TextureAttribute.createDiffuse(texture));
    }

    /**
     * Unlike the other pieces, each tree gets its own model and a body built directly from a box
     * shape instead of a named spec, so trees of different sizes need no shared mesh.
     */
    private void buildTree(Texture texture, float halfWidth, float halfHeight, float x, float y, float z) {
        modelBuilder.begin();
        MeshPartBuilder meshpartbuilder = modelBuilder.part(
                "tree", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal | Usage.TextureCoordinates, new Material());
        VertexInfo vertexinfo = new VertexInfo();
        vertexinfo.setPos(-halfWidth, halfHeight, 0.0F);
        vertexinfo.setNor(0.0F, 0.0F, 1.0F);
        vertexinfo.setUV(0.0F, 0.0F);
        VertexInfo vertexinfo1 = new VertexInfo();
        vertexinfo1.setPos(-halfWidth, -halfHeight, 0.0F);
        vertexinfo1.setNor(0.0F, 0.0F, 1.0F);
        vertexinfo1.setUV(0.0F, 1.0F);
        VertexInfo vertexinfo2 = new VertexInfo();
        vertexinfo2.setPos(halfWidth, -halfHeight, 0.0F);
        vertexinfo2.setNor(0.0F, 0.0F, 1.0F);
        vertexinfo2.setUV(1.0F, 1.0F);
        VertexInfo vertexinfo3 = new VertexInfo();
        vertexinfo3.setPos(halfWidth, halfHeight, 0.0F);
        vertexinfo3.setNor(0.0F, 0.0F, 1.0F);
        vertexinfo3.setUV(1.0F, 0.0F);
        meshpartbuilder.rect(vertexinfo, vertexinfo1, vertexinfo2, vertexinfo3);
        Model model = modelBuilder.end();
        models.add(model);
        // A flat quad's bounds have zero depth, so the box's Z half-extent is 0; halfWidth 95 and
        // halfHeight 97 give half-extents (95, 97, 0).
        BoundingBox boundingbox = new BoundingBox();
        model.calculateBoundingBox(boundingbox);
        Vector3 vector3 = boundingbox.getDimensions(new Vector3());
        btBoxShape btcollisionshape = new btBoxShape(
                new Vector3(0.5F * vector3.x, 0.5F * vector3.y, 0.5F * vector3.z));
        // Mass 0 makes Bullet treat the body as static; no motion state is given and local inertia
        // is zero.
        btRigidBodyConstructionInfo btrigidbodyconstructioninfo = new btRigidBodyConstructionInfo(0.0F, null, btcollisionshape,
                Vector3.Zero);
        PhysicsBody physicsbody = new PhysicsBody(new ModelInstance(model), btrigidbodyconstructioninfo, x, y,
                z);
        physicsbody.instance.materials.get(0).set(TextureAttribute.createDiffuse(texture));
        physicsbody.instance.materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
        // The tree is added with the same two short values used for the ground and houses.
        world.add(physicsbody, (short) 1, (short) 3);
    }

    private void buildTrees(Texture texture) {
        // Six trees in three sizes: 95 by 97 twice, 67 by 68 three times and 38 by 39 once.
        buildTree(texture, 95F, 97F, 510F, 77F, -1300F);
        buildTree(texture, 67F, 68F, 240F, 50F, -1360F);
        buildTree(texture, 67F, 68F, -550F, 50F, -1320F);
        buildTree(texture, 38F, 39F, -400F, 29F, -1080F);
        buildTree(texture, 95F, 97F, -880F, 77F, -950F);
        buildTree(texture, 67F, 68F, 780F, 50F, -1050F);
    }

    @Override
    public void dispose() {
        // Null entries are skipped.
        for (Disposable disposable : models) {
            if (disposable != null) {
                disposable.dispose();
            }
        }

        // Clearing the list stops a second dispose call from disposing the same models again.
        models.clear();
    }
}
